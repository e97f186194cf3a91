package rxhttp.wrapper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the RxHttp library (not served by any registry here): marks the field that holds
 * the domain for paths not starting with "http". The stand-in RxHttp reads
 * com.garnelor.eyw.common.Url.baseUrl at request time.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DefaultDomain {
}
