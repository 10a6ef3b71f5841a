package small.bag.lib_core.rxbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解
 * <p>
 * 修饰Method的注解；对应被哪个线程订阅者处理
 * <p>
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MySubscribe {
    /**
     * 切换线程的方式
     *
     * @return 线程模式
     */
    ThreadMode threadMode() default ThreadMode.CURRENT_THREAD;

    /**
     * 获取事件的类型
     *
     * @return 事件码
     */
    int code() default -1;//默认-1

}
