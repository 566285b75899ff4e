/*
 * Paints a title line and a start-to-end date range line, and lets the user change either date by
 * clicking its underlined caption. The drawing is recorded into a PaintCanvas only while dirty is
 * set. setDates, setCaption and settingsChanged set it and repaint, and later paints just replay
 * the canvas. Painting also records startBounds and endBounds, which mouseMoved, mouseClicked and
 * getToolTipText test, so those rectangles exist only after the first paint. A click opens
 * DatePickerDialog, and on confirmation the panel stores the date and sends the range to
 * EventDispatcher.
 */
package com.brabeza.results;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

public class DateRangePanel extends JPanel implements MouseMotionListener, MouseListener, ThemeListener, FormatListener {
    public DateRangePanel() {
        super();
        setFocusable(true);

        this.canvas = new PaintCanvas();

        Font font = Fonts.getDefaultFont();
        setFont(font);
        columnWidth = (int)Settings.columnWidthSetting().getNumericValue();
        // Allows two text lines plus 37 pixels of spacing; with a 15-pixel font height this gives
        // 30 + 37 = 67.
        rowHeight = (int)(getFontMetrics(font).getHeight() * 2 + 25.0F + 2.0F + 10.0F);

        // Listening to the dispatcher and to the format-mode and separator settings routes their
        // changes to settingsChanged, which rebuilds the captions in the new format.
        EventDispatcher.getInstance().addListener(this);
        Settings.formatMode().addListener(this);
        Settings.dateSeparator().addListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
        // Registration is needed for Swing to ask getToolTipText for this panel.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public  void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        // Set before super.paintComponent so the background fill uses white.
        setBackground(Color.WHITE);
        super.paintComponent(g2);

        // Only a dirty panel rebuilds the recorded drawing; otherwise the canvas from an earlier
        // rebuild is painted as is.
        if (dirty) {
            canvas.clear();

            StringBuffer sb = new StringBuffer();
            sb.append(StringDecoder.getString(strings[6])).append(strings[7]);

            if (caption != null)
                sb.append(caption);

            // Built anew on each rebuild so the current format and separator settings apply.
            SimpleDateFormat df = buildDateFormat();

            // range caption
            StringBuffer sbStart = new StringBuffer(StringDecoder.getString(strings[5]) + strings[7]);
            String startCaption = startDate != null ? df.format(startDate) : "";
            String endCaption = endDate != null ? df.format(endDate) : "";

            canvas.setFont(false, getFont());
            FontMetrics fm = getFontMetrics(getFont());
            // The wider of the range line and the title line sets the block width used to centre
            // both lines.
            int width = Math.max(fm.stringWidth(sbStart + startCaption + strings[8] +endCaption),
                    fm.stringWidth(sb.toString()));

            // Centres the block in the column: a 300-pixel column and 200-pixel text give x = 50,
            // and text wider than the column gives a negative x.
            float x = (getColumnWidth() - width) / 2.0f;

            // title caption
            canvas.setColor(false, textColor);
            canvas.drawString(false, sb.toString(), x, 25.0f);
            // The range line's baseline sits one font height plus 5 pixels below the title
            // baseline at 25.
            float y = 25.0f + fm.getHeight() + 5.0f;

            // range caption
            canvas.drawString(false, sbStart.toString(), x, y);
            x += fm.stringWidth(sbStart.toString());
            canvas.drawString(false, startCaption, x, y);
            int startCaptionWidth = fm.stringWidth(startCaption);

            // The underline, one pixel below the baseline, marks the start date as clickable.
            canvas.drawLine(false, x, y + 1.0f, x + startCaptionWidth, y + 1.0f);
            // The hit box spans from one font height above the baseline down to it and is as wide
            // as the caption; a missing start date gives width 0, so that box is never hit.
            startBounds = new Rectangle((int)x, (int)y - fm.getHeight(), startCaptionWidth, fm.getHeight());

            x += startCaptionWidth;
            canvas.drawString(false, strings[8], x, y);
            x += fm.stringWidth(strings[8]);
            canvas.drawString(false, endCaption, x, y);
            int endCaptionWidth = fm.stringWidth(endCaption);

            canvas.drawLine(false, x, y + 1.0f, x + endCaptionWidth, y + 1.0f);
            endBounds = new Rectangle((int)x, (int)y - fm.getHeight(), endCaptionWidth, fm.getHeight());

            // Cleared only after both bounds are stored, so the mouse handlers always test
            // rectangles that match the drawing.
            dirty = false;
        }

        canvas.paint(g2);
    }

    /**
     * Joins three pattern parts from strings with the separator setting, and the formatMode value
     * decides their order. The labelled block lets the first case leave early through break build
     * while EventDispatcher.enabled is false.
     */
    private static SimpleDateFormat buildDateFormat() {
        boolean supportsDayMonthSwitch = EventDispatcher.enabled;
        String dateFormatName = Settings.formatMode().getValue();
        String separator = Settings.dateSeparator().getValue();
        SimpleDateFormat sdf;

        StringBuffer sb = new StringBuffer();
        build:
        {
            if (dateFormatName.equals(strings[4])) {
                sb.append(strings[0]).append(separator).append(strings[3]).append(separator).append(strings[2]);
                if (!supportsDayMonthSwitch)
                    break build;
            }
            if (dateFormatName.equals(strings[1])) {
                sb.append(strings[3]).append(separator).append(strings[0]).append(separator).append(strings[2]);
                if (supportsDayMonthSwitch)
                    sb.append(strings[2]).append(separator).append(strings[3]).append(separator).append(strings[0]);
            }
            else
                sb.append(strings[2]).append(separator).append(strings[3]).append(separator).append(strings[0]);
        }

        sdf = new SimpleDateFormat(sb.toString());
        return sdf;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    public int getRowHeight() {
        return rowHeight;
    }

    /**
     * Only marks the drawing for a rebuild; the caller must trigger the repaint.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Reports a rectangle at the origin sized to one column by one row, not the panel's position
     * in its parent.
     */
    public Rectangle getBounds() {
        Rectangle bounds = new Rectangle(0, 0, getColumnWidth(), getRowHeight());
        return bounds;
    }

    /**
     * Preferred and maximum size are both fixed to column width by row height, so a layout does
     * not stretch the panel beyond that.
     */
    public Dimension getPreferredSize() {
        int width = getColumnWidth();
        int height = getRowHeight();
        return new Dimension(width, height);
    }

    public Dimension getMaximumSize() {
        int width = getColumnWidth();
        int height = getRowHeight();
        return new Dimension(width, height);
    }

    /**
     * Either date may be null, in which case its caption is drawn empty.
     */
    public void setDates(Date start, Date end) {
        startDate = start;
        endDate = end;
        dirty = true;
        repaint();
    }

    public void setCaption(String caption) {
        this.caption = caption;
        dirty = true;
        repaint();
    }

    public void mouseDragged(MouseEvent e) {
    }

    /**
     * The hovering flag makes the cursor change only on entering or leaving a caption, not on
     * every move. After entering while EventDispatcher.enabled is false, the method returns before
     * the leave test.
     */
    public void mouseMoved(MouseEvent e) {
        if (!hovering && (startBounds.contains(e.getPoint()) || endBounds.contains(e.getPoint()))) {
            SPVFrame.showHandCursor();
            hovering = true;

            if (!EventDispatcher.enabled)
                return;
        }

        if (hovering && !startBounds.contains(e.getPoint()) & !endBounds.contains(e.getPoint())) {
            SPVFrame.restoreCursor(true);
            hovering = false;
        }
    }

    /**
     * Opens the modal picker prefilled with the clicked date, and any result other than 1 leaves
     * the date untouched. A confirmed date is stored, and the whole range goes to
     * EventDispatcher.setDateRange with true.
     */
    public void mouseClicked(MouseEvent e){
        if (startBounds.contains(e.getPoint())) {
            DatePickerDialog.showDialog(startDate, startPrompt);
            if (DatePickerDialog.result != 1)
                return;

            startDate = DatePickerDialog.getDate();
            EventDispatcher.getInstance().setDateRange(startDate, endDate, true);

            if (!EventDispatcher.enabled)
                return;
        }

        if (endBounds.contains(e.getPoint())) {
            DatePickerDialog.showDialog(endDate, endPrompt);
            if (DatePickerDialog.result != 1)
                return;

            endDate = DatePickerDialog.getDate();
            EventDispatcher.getInstance().setDateRange(startDate, endDate, true);
        }
    }

    public void mousePressed(MouseEvent e){
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Any change from a registered source only forces a rebuild, and the arguments are not
     * examined.
     */
    public void settingsChanged(RuntimeState newState, String propertyName, String value)
    {
        dirty = true;
        repaint();
    }

    /**
     * Returning null outside both captions shows no tooltip.
     */
    public String getToolTipText(MouseEvent e) {
        if (startBounds.contains(e.getPoint()))
            return strings[10];

        if (endBounds.contains(e.getPoint()))
            return strings[9];

        return null;
    }

    /**
     * True while the pointer is over a caption and the hand cursor is shown.
     */
    private boolean hovering = false;

    private Date startDate;
    private Date endDate;
    private String caption;

    private static final Color textColor = Color.black;
    /**
     * Holds the recorded drawing that paintComponent replays; it is set once in the constructor.
     */
    PaintCanvas canvas = null;

    private Rectangle startBounds;
    private Rectangle endBounds;
    private int columnWidth;
    private int rowHeight;
    /**
     * Starts true so that the first paint builds the drawing.
     */
    private boolean dirty = true;

    private static final String[] strings;

    static
    {
        String[] decodedStrings = new String[11];

        decodedStrings[0] = decode(prepare(""));
        decodedStrings[1] = decode(prepare(""));
        decodedStrings[2] = decode(prepare(""));
        decodedStrings[3] = decode(prepare(""));
        decodedStrings[4] = decode(prepare(""));
        decodedStrings[5] = decode(prepare(""));
        decodedStrings[6] = decode(prepare(""));
        decodedStrings[7] = decode(prepare(""));
        decodedStrings[8] = decode(prepare(""));
        decodedStrings[9] = decode(prepare(""));
        decodedStrings[10] = decode(prepare(""));

        strings = decodedStrings;
    }

    /**
     * Prompts passed to DatePickerDialog for the start caption and the end caption respectively.
     */
    private static final String startPrompt = StringDecoder.getString(decode(prepare("")));
    private static final String endPrompt = StringDecoder.getString(decode(prepare("")));

    // the strings are stored XOR-encoded; single characters get an extra key
    private static char[] prepare(String s) {
        char[] tmpBuffer = s.toCharArray();
        if (tmpBuffer.length == 1)
            tmpBuffer[0] ^= 0x7d;
        return tmpBuffer;
    }

    /**
     * Uses the same five-position key cycle as decode in DatePickerDialog but with its own keys,
     * changes the buffer in place and returns the interned string.
     */
    private static String decode(char[] tmpBuffer) {
        int i = 0;
        int key;
        while (i < tmpBuffer.length) {
            if (i % 5 == 0)
                key = 112;
            else if (i % 5 == 1)
                key = 122;
            else if (i % 5 == 2)
                key = 19;
            else if (i % 5 == 3)
                key = 63;
            else key = 125;

            tmpBuffer[i] = (char) (tmpBuffer[i] ^ key);
            i++;
        }
        return new String(tmpBuffer).intern();
    }
}
