package app.listeners;

/**
 * The host of a GradeSelectSheet: told the grade picked when the sheet's OK button is pressed.
 */
public interface GradeSheetListener {

    void onGradeSelected(int grade);
}
