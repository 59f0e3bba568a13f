package app.tasks;

/**
 * Runs on the executor chosen at registration, once per registration.
 */
public interface OnSuccessListener2<ResultT> {
  /**
   * Called when the Task completes successfully.
   *
   */
  void onSuccess(ResultT result);
}
