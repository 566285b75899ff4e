/*
 * Collects optional values for one track through its setters, where a null field means the value
 * is left as it is. apply checks that start and finish stay in order and then writes each set
 * value into the track passed in. getDescription builds a label from the title of the track given
 * to setTarget and the note.
 */
package com.brabeza.results;

import java.util.ArrayList;
import java.util.Date;

import com.brabeza.AnnotationTarget;
import com.brabeza.Duration;

/**
 * The progress entered in the transaction form for one track. Only the values that were set are written.
 */
class Transaction {
    private AnnotationTarget target;
    private String statusText;
    private Date startDate;
    private Date finishDate;
    private Date statusDate;
    private Date dueDate;
    private Duration duration;
    private Duration actualDuration;
    private Duration remainingDuration;
    /**
     * Integer rather than int, so null can mean the percentage was never set.
     */
    private Integer percentComplete;

    void setTarget(AnnotationTarget target) {
        this.target = target;
    }

    void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    void setFinishDate(Date finishDate) {
        this.finishDate = finishDate;
    }

    void setStatusDate(Date statusDate) {
        this.statusDate = statusDate;
    }

    void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    void setDuration(Duration duration) {
        this.duration = duration;
    }

    void setActualDuration(Duration actualDuration) {
        this.actualDuration = actualDuration;
    }

    void setRemainingDuration(Duration remainingDuration) {
        this.remainingDuration = remainingDuration;
    }

    void setPercentComplete(int percentComplete) {
        this.percentComplete = percentComplete;
    }

    /**
     * Checks the values and writes them into the track.
     * @return the error messages; when there are any, the track is left unchanged
     */
    ArrayList<String> apply(AnnotationTarget track) {
        // An empty list coming back means every set value was written.
        ArrayList<String> errors = new ArrayList<String>();
        if (null == track) {
            errors.add("No track is selected.");
            return errors;
        }
        // A missing new date is taken from the track, so a new finish alone is still checked
        // against the old start: an old start of 5 March with a new finish of 4 March returns the
        // error and writes nothing.
        Date start = null != startDate ? startDate : track.getStart();
        Date finish = null != finishDate ? finishDate : track.getFinish();
        // The order check runs only when at least one date was given, and is skipped while either
        // resolved date is null.
        if ((null != startDate || null != finishDate) && null != start && null != finish && finish.before(start)) {
            errors.add("The finish is before the start.");
            return errors;
        }
        if (null != startDate) {
            track.setStart(startDate);
        }
        if (null != finishDate) {
            track.setFinish(finishDate);
        }
        if (null != duration) {
            track.setDuration(duration);
        }
        if (null != statusDate) {
            track.setStatusDate(statusDate);
        }
        if (null != percentComplete) {
            track.setPercentComplete(percentComplete);
        }
        if (null != actualDuration) {
            track.setActualDuration(actualDuration);
        }
        if (null != remainingDuration) {
            track.setRemainingDuration(remainingDuration);
        }
        if (null != dueDate) {
            track.setDeadline(dueDate);
        }
        // An empty note leaves the track's notes as they were.
        if (null != statusText && statusText.length() > 0) {
            track.setNotes(statusText);
        }
        // Reached only when no error was found, after every write.
        SPVFrame.refreshView(false);
        return errors;
    }

    /** The title of the track and the note, if any. */
    String getDescription() {
        String title = null == target ? "" : target.getTitle();
        // Title "Plan" with note "late" gives "Plan late"; with no target the result is the note
        // after a single space, " late".
        return null == statusText || statusText.length() == 0 ? title : title + " " + statusText;
    }
}
