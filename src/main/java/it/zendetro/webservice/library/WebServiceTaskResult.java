/*
 * Holds a SUCCESS or FAIL outcome with an optional message, built only through the static
 * factories because the constructor is private. The type parameter T is used by none of the
 * members.
 */
package it.zendetro.webservice.library;

/**
 * Outcome of a request, with the text that the operation hands back.
 */
public class WebServiceTaskResult<T> {

    private TaskResult taskResult;
    private String messageForUser;

    private WebServiceTaskResult(TaskResult taskResult, String messageForUser) {
        this.taskResult = taskResult;
        this.messageForUser = messageForUser;
    }

    public static WebServiceTaskResult success() {
        return new WebServiceTaskResult(TaskResult.SUCCESS, null);
    }

    public static WebServiceTaskResult success(String message) {
        return new WebServiceTaskResult(TaskResult.SUCCESS, message);
    }

    public static WebServiceTaskResult fail(String message) {
        return new WebServiceTaskResult(TaskResult.FAIL, message);
    }

    /**
     * Any outcome other than FAIL counts as completed, including success() with a null message.
     */
    public boolean isCompletedWithoutError() {
        return taskResult != TaskResult.FAIL;
    }

    public String getMessageForUser() {
        return messageForUser;
    }
}
