package com.brabeza.results;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field for a number; when given a range, it takes only digits and keeps the focus until its number is in
 * range.
 */
public class NumberField extends JTextField {

    public NumberField(String text, int columns) {
        super(text, columns);
    }

    /** A field whose text must be empty or a whole number from min to max. */
    public NumberField(String text, int min, int max, int columns) {
        this(text, columns);
        setInputVerifier(new RangeVerifier(min, max) {
            public boolean verify(JComponent input) {
                // A blank field is accepted; otherwise the range decides, e.g. with 1 to 12, "13"
                // keeps the focus.
                return getText().trim().length() == 0 || super.verify(input);
            }
        });
        ((AbstractDocument)getDocument()).setDocumentFilter(new DocumentFilter() {
            public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
                    throws BadLocationException {
                // Inserts go through replace so typed and pasted text are filtered alike.
                replace(fb, offset, 0, string, attr);
            }

            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                    throws BadLocationException {
                // Non-digits are dropped, so a pasted "1,5" becomes "15" and no minus sign gets
                // in; null is passed on.
                super.replace(fb, offset, length, text == null ? null : text.replaceAll("[^0-9]", ""), attrs);
            }
        });
    }
}
