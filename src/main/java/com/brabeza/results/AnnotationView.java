/*
 * A panel that lists the annotations of one track above a single button. setTrack stores the track
 * and calls refresh, which reloads the list by the track's task unique ID. Each refresh and each
 * selection change rebuilds the button's action. The action carries the current track and
 * selection, is labelled "Edit..." with a selection and "Add..." without one, and is enabled only
 * while a track is set.
 */
package com.brabeza.results;

import com.brabeza.AnnotationTarget;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists the annotations of the current track and offers the annotation dialog for the selected one
 * (or for a new one when none is selected).
 */
public class AnnotationView extends JPanel {
    static int fallbackFlag = 0;
    static int flowFlag = 0;
    static int refreshFlag = 0;

    private final DefaultListModel<Annotation> listModel = new DefaultListModel<>();
    private final JList<Annotation> list = new JList<>(listModel);
    private final JButton button = new JButton();
    private AnnotationTarget track;

    public AnnotationView() {
        super(new BorderLayout());
        list.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> l, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                Annotation a = (Annotation) value;
                // The list model holds Annotation objects, but each row displays only the
                // annotation's comment text, with an icon chosen by the annotation's name.
                super.getListCellRendererComponent(l, a.getComment(), index, isSelected, cellHasFocus);
                setIcon(AnnotationDialog.getIcon(a.getName()));
                return this;
            }
        });
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateAction();
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(button, BorderLayout.SOUTH);
        // Gives the button an action from the start; no track is set yet, so it is disabled and
        // labelled "Add...".
        updateAction();
    }

    /** Shows the annotations of this track (none for null). */
    void setTrack(AnnotationTarget track) {
        this.track = track;
        refresh(this);
    }

    /** Reloads the view's list from the shadow data. */
    static void refresh(AnnotationView view) {
        // Clearing first leaves the list empty for a null track, with no stale rows from the
        // previous track.
        view.listModel.clear();
        if (view.track != null) {
            for (Annotation a : AnnotationsUtils.getAnnotations(view.track.getTask().getUniqueID())) {
                view.listModel.addElement(a);
            }
        }
        // Runs even when no selection event fires (e.g. the selection was already empty), so the
        // button always carries the new track.
        view.updateAction();
    }

    private void updateAction() {
        Annotation selected = list.getSelectedValue();
        // A new action is built each time, so it never holds an earlier track or selection.
        DeleteAnnotationAction action = new DeleteAnnotationAction(this, selected == null ? "Add..." : "Edit...",
                track, selected);
        action.setEnabled(track != null);
        button.setAction(action);
    }
}
