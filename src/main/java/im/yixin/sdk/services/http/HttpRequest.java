/*
 * Annotation that HttpProxyInvocation reads at run time to turn a service method into a POST. It
 * holds the body field names in parameter order, the result type and the names of the receiver's
 * success and error callbacks; baseURL and errorMethod have defaults.
 */
package im.yixin.sdk.services.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HttpRequest {
	public Class<?> resultClass();  //结果类

    public String[] arguments();  //参数

    public String refreshMethod();  //刷新结果的方法名称

    public String baseURL() default "https://api.sdkhost.example/api/"; //基础url地址

    public String errorMethod() default "showErrorMessage";
    
}
