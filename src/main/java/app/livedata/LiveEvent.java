package app.livedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * A LiveData of events: an observer gets only the values set after it started observing, never the
 * one that was set before.
 */
public class LiveEvent<T> extends MutableLiveData<T> {
    private int version;

    /**
     * Sets the event: the same as setValue.
     */
    public void post(T event) {
        setValue(event);
    }

    @Override
    public void setValue(T value) {
        version++;
        super.setValue(value);
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, sinceNow(observer));
    }

    @Override
    public void observeForever(Observer<? super T> observer) {
        super.observeForever(sinceNow(observer));
    }

    private Observer<T> sinceNow(Observer<? super T> observer) {
        int start = version;
        return value -> {
            if (version > start) {
                observer.onChanged(value);
            }
        };
    }
}
