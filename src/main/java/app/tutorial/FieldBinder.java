/*
 * Assigns the given TutorialPresenter to a HandTutorial's presenter field.
 */
package app.tutorial;

/**
 * 为 {@link HandTutorial} 注入字段
 */
public final class FieldBinder {
    public static void bindListener(HandTutorial object, TutorialPresenter fieldValue) {
        object.presenter = fieldValue;
    }
}
