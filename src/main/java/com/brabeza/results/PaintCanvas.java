package com.brabeza.results;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the drawing steps of a view and paints them again on each repaint.
 * Steps marked as overlay are painted after all the others.
 */
public class PaintCanvas {

    /** A switch DatePickerDialog reads: at 0, a handled command returns at once. Nothing turns it on. */
    public static int mode = 0;

    /** One recorded drawing step. */
    interface Step {
        void paint(Graphics2D g);
    }

    /**
     * Steps replay in the order added on one shared Graphics, so a font or colour step affects
     * every later step.
     */
    private final List<Step> steps = new ArrayList<Step>();
    private final List<Step> overlay = new ArrayList<Step>();

    public void clear() {
        // Both lists are emptied; a view drawn again must record all its steps anew.
        steps.clear();
        overlay.clear();
    }

    public void setFont(boolean top, final Font font) {
        add(top, new Step() {
            public void paint(Graphics2D g) {
                g.setFont(font);
            }
        });
    }

    public void setColor(boolean top, final Color color) {
        add(top, new Step() {
            public void paint(Graphics2D g) {
                g.setColor(color);
            }
        });
    }

    public void drawString(boolean top, final String text, final float x, final float y) {
        add(top, new Step() {
            public void paint(Graphics2D g) {
                g.drawString(text, x, y);
            }
        });
    }

    public void drawLine(boolean top, final float x1, final float y1, final float x2, final float y2) {
        add(top, new Step() {
            public void paint(Graphics2D g) {
                g.draw(new Line2D.Float(x1, y1, x2, y2));
            }
        });
    }

    public void paint(Graphics2D g) {
        for (Step step : steps) {
            step.paint(g);
        }
        // Overlay steps start with the font and colour the last ordinary step left on the
        // Graphics, not with those set before them in call order.
        for (Step step : overlay) {
            step.paint(g);
        }
    }

    private void add(boolean top, Step step) {
        (top ? overlay : steps).add(step);
    }
}
