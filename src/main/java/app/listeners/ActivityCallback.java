package app.listeners;

/**
 * The host of a UserTypeSheet: told the user type picked ("1" student, "2" teacher, "3" parent,
 * the codes of ExamConstants.selectedVersion) when the sheet's OK button is pressed.
 */
public interface ActivityCallback {

    void onUserTypeSelected(String userType);
}
