package com.brabeza.results;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;

/**
 * Window reporting a filter record's selections, shown to an unlicensed user; a click closes it.
 */
@SuppressWarnings("serial")
public class ReportWindow extends Window {

    public ReportWindow(Window owner, ResultRecord record) {
        super(owner);
        // The list shows a copy of the selection strings, one per line; an empty selection shows
        // as a blank line.
        JList<String> list = new JList<String>(record.getValues().toArray(new String[0]));
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                dispose();
            }
        });
        add(list);
        // Sized to the list but not shown; the caller places and shows it.
        pack();
    }
}
