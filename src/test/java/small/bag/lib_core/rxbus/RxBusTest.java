/*
 * Plain JUnit test of RxBus dispatch by code. register picks up the @MySubscribe methods of the
 * subscriber. send(code) calls the no-argument method for 111, and send(code, arg) passes the
 * argument for 404. Code 520 has no method and calls nothing. After unRegister, the repeated 111
 * reaches no one, so exactly two calls are recorded.
 */
package small.bag.lib_core.rxbus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class RxBusTest {

    static class Subscriber {
        final List<String> calls = new ArrayList<>();

        @MySubscribe(code = 111)
        void close() {
            calls.add("close");
        }

        @MySubscribe(code = 404)
        void otherLogin(String msg) {
            calls.add("otherLogin:" + msg);
        }
    }

    @Test
    public void sendsByCodeWithArgumentUntilUnregistered() {
        Subscriber subscriber = new Subscriber();
        RxBus.get().register(subscriber);
        RxBus.get().send(111);
        RxBus.get().send(404, "帐号在其他设备登录");
        RxBus.get().send(520, "nobody listens");
        RxBus.get().unRegister(subscriber);
        RxBus.get().send(111);
        assertEquals("[close, otherLogin:帐号在其他设备登录]", subscriber.calls.toString());
    }
}
