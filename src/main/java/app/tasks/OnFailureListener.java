package app.tasks;

/**
 * Callback that receives the exception which made a task fail, run through the executor it was
 * registered with.
 */
public interface OnFailureListener {

    /** 当任务失败时调用。 */
    void onFailure(Exception e);

}
