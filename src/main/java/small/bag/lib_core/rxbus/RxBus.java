/*
 * Routes integer-coded events to annotated methods. register scans the subscriber's own declared
 * methods for @MySubscribe and subscribes each one to a shared PublishSubject, filtered by that
 * method's code. It can also move delivery to a scheduler picked by threadMode. send pushes an
 * Event onto the subject, and unRegister disposes every subscription made for that object. Only
 * objects registered when send runs receive the event; nothing is replayed to later registrations.
 */
package small.bag.lib_core.rxbus;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：把事件码发给注册对象中 {@link MySubscribe#code()} 相同的方法。
 */
public class RxBus {

    private static final RxBus instance = new RxBus();
    /**
     * toSerialized lets send be called from several threads at once without breaking the subject's
     * one-at-a-time delivery.
     */
    private final Subject<Event> bus = PublishSubject.<Event>create().toSerialized();
    /**
     * Keyed by the subscriber object itself, with one CompositeDisposable holding all of that
     * object's method subscriptions.
     */
    private final Map<Object, CompositeDisposable> subscribers = new ConcurrentHashMap<>();

    public static RxBus get() {
        return instance;
    }

    public void register(Object subscriber) {
        // A repeat register of the same object is ignored, so its methods are not invoked twice
        // for one event.
        if (subscribers.containsKey(subscriber)) {
            return;
        }
        CompositeDisposable disposables = new CompositeDisposable();
        // getDeclaredMethods covers only the subscriber's own class, so annotated methods
        // inherited from a superclass are not found.
        for (Method method : subscriber.getClass().getDeclaredMethods()) {
            MySubscribe subscribe = method.getAnnotation(MySubscribe.class);
            if (subscribe == null) {
                continue;
            }
            // Lets private annotated methods be invoked through reflection.
            method.setAccessible(true);
            Observable<Event> events = bus.filter(event -> event.code == subscribe.code());
            Scheduler scheduler = scheduler(subscribe.threadMode());
            // With a null scheduler the method runs on the thread that called send.
            if (scheduler != null) {
                events = events.observeOn(scheduler);
            }
            // Each annotated method gets its own subscription: two methods with code 5 both run on
            // one send(5).
            disposables.add(events.subscribe(event -> invoke(method, subscriber, event)));
        }
        subscribers.put(subscriber, disposables);
    }

    public void unRegister(Object subscriber) {
        CompositeDisposable disposables = subscribers.remove(subscriber);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public void send(int code) {
        bus.onNext(new Event(code, null));
    }

    public void send(int code, Object event) {
        bus.onNext(new Event(code, event));
    }

    private static Scheduler scheduler(ThreadMode mode) {
        switch (mode) {
            case MAIN:
                return AndroidSchedulers.mainThread();
            case NEW_THREAD:
                return Schedulers.newThread();
            default:
                return null;
        }
    }

    private static void invoke(Method method, Object subscriber, Event event) throws Exception {
        // A method with no parameters is called without the payload; otherwise the payload is its
        // only argument, and that payload is null after send(int).
        if (method.getParameterTypes().length == 0) {
            method.invoke(subscriber);
        } else {
            method.invoke(subscriber, event.data);
        }
    }

    private static class Event {
        final int code;
        final Object data;

        Event(int code, Object data) {
            this.code = code;
            this.data = data;
        }
    }
}
