/*
 * Generic one-method callback that delivers a single value of type T.
 */
package epic.app.cleaner.activity;

public interface ResultCallBack<T> {
    void getCallBack(T t);
}
