/*
 * Opens AnnotationDialog for one annotation of a task and applies what the user chose. A result of
 * 1 writes the dialog's name and comment back to the annotation, and a result of 3 removes it
 * after a confirmation prompt. Either change is then saved through ShadowDataFileManager and the
 * view is refreshed. A failed save is reported through ErrorReporter with a prefix from strings,
 * and its stack trace is printed.
 */
package com.brabeza.results;

import com.brabeza.AnnotationTarget;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.spv.data.shadowData.ShadowDataFileException;
import com.brabeza.spv.data.shadowData.ShadowDataFileManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeleteAnnotationAction extends AbstractAction      {
    /**
     * Supplies the task whose unique ID, together with the annotation ID, identifies the
     * annotation to change.
     */
    final AnnotationTarget target;
    final Annotation annotation;
    final AnnotationView view;

    /**
     * The label becomes the action's display name through AbstractAction.
     */
    DeleteAnnotationAction(AnnotationView view, String label, AnnotationTarget target, Annotation annotation) {
        super(label);
        this.view = view;
        this.target = target;
        this.annotation = annotation;
    }


    public void actionPerformed(ActionEvent actionEvent)
    {
        // The code reads result as soon as show returns, so it relies on the dialog having closed
        // by then.
        AnnotationDialog.show(target, annotation);
        // 1: store the values entered in the dialog
        if (AnnotationDialog.result == 1) {
            // The ID comes from the dialog, not from the annotation field passed in.
            long id = AnnotationDialog.getAnnotationId();
            AnnotationsUtils.updateAnnotation(AnnotationDialog.getSelectedName(), AnnotationDialog.getComment(), target.getTask().getUniqueID().intValue(), id);
            // The view is refreshed only when the save succeeds, because a thrown exception skips
            // the refresh.
            try {
                ShadowDataFileManager.getInstance().save();
                AnnotationView.refresh(view);
            } catch (ShadowDataFileException e) {
                ErrorReporter.report(strings[1] + e.getMessage());
                e.printStackTrace();
            }
            // A zero refreshFlag ends the action here; otherwise control goes on to the check for
            // result 3.
            if (AnnotationView.refreshFlag == 0)
                return;
        }
        // 3: remove the annotation once the user confirms
        if (AnnotationDialog.result == 3) {
            String promptDelete = StringDecoder.getString(strings[2]);
            // The same text is passed for both arguments of the confirmation, and declining leaves
            // the annotation in place.
            if (ButtonFactory.confirm(promptDelete, promptDelete))
                {
                    long id = AnnotationDialog.getAnnotationId();
                    // Here the unique ID is passed as getUniqueID returns it, not converted to int
                    // as in the update call.
                    AnnotationsUtils.removeAnnotation(target.getTask().getUniqueID(), id);
                    try {
                        ShadowDataFileManager.getInstance().save();
                        AnnotationView.refresh(view);
                    } catch (ShadowDataFileException e) {
                        ErrorReporter.report(strings[0] + e.getMessage());
                        e.printStackTrace();
                    }
                }
        }
    }

	/**
	 * Index 0 prefixes delete-save errors, index 1 prefixes update-save errors, and index 2 is
	 * passed through StringDecoder.getString to form the confirmation prompt.
	 */
	private static final String[] strings;
	
	// the strings are stored XOR-encoded
	static
	{
		String[] decodedStrings = new String[3];
		char[] tmpBuffer;
		int i;
		int key;

		// Each entry XORs its characters with a key that cycles over five values by position
		// modulo 5, then interns the result; the three loops differ only in their source and
		// target slot.
		tmpBuffer = "".toCharArray();
		i = 0;
		while (i < tmpBuffer.length)
		{
			if (i % 5 == 0)
				key = 7;
			else if (i % 5 == 1)
				key = 38;
			else if (i % 5 == 2)
				key = 68;
			else if (i % 5 == 3)
				key = 61;
			else key = 22;

			tmpBuffer[i] = (char)(tmpBuffer[i] ^ key);
			i++;
		}
		decodedStrings[0] = new String(tmpBuffer).intern();

		tmpBuffer = "".toCharArray();
		i = 0;
		while (i < tmpBuffer.length)
		{
			if (i % 5 == 0)
				key = 7;
			else if (i % 5 == 1)
				key = 38;
			else if (i % 5 == 2)
				key = 68;
			else if (i % 5 == 3)
				key = 61;
			else key = 22;

			tmpBuffer[i] = (char)(tmpBuffer[i] ^ key);
			i++;
		}
		decodedStrings[1] = new String(tmpBuffer).intern();

		tmpBuffer = "".toCharArray();
		i = 0;
		while (i < tmpBuffer.length)
		{
			if (i % 5 == 0)
				key = 7;
			else if (i % 5 == 1)
				key = 38;
			else if (i % 5 == 2)
				key = 68;
			else if (i % 5 == 3)
				key = 61;
			else key = 22;

			tmpBuffer[i] = (char)(tmpBuffer[i] ^ key);
			i++;
		}
		decodedStrings[2] = new String(tmpBuffer).intern();

		strings = decodedStrings;		
	}
}
