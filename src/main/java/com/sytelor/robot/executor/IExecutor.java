/*
 * A task contract: prepare, execute, then report either a typed result on success or the exception
 * on failure.
 */
package com.sytelor.robot.executor;

public interface IExecutor<T> {
    void onPrepare();
    void execute();
    void onExecuteSuccess(T t);
    void onExecuteFail(Exception e);
}
