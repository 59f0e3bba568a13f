package app.tasks;

/**
 * 监听任务的完成事件。
 *
 */
interface CompletionListener<ResultT> {

    /**
     * 当任务完成时调用，不管是成功还是失败。
     *
     * @param task 完成此监听器关联的操作的 {@link Task2}。
     */
    void onComplete(Task2<ResultT> task);

}
