/*
 * Tests two pieces of the Yx SDK directly. One is RuleUtils.checkUserCardRegex on accepted and
 * rejected card numbers. The other is how the Yx HTTP proxy passes StubServer's answers to the
 * object that made the call. Answers with code 1 or 0 reach the receiver's refresh method, while
 * code 2 and a failed request reach showErrorMessage with a code and message.
 */
package im.yixin.sdk.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalbetro.sdk.juefengsdk.SdkTestBase;

import org.junit.Test;

import im.yixin.sdk.services.bean.LoginBean;
import stub.StubServer;

/**
 * The ID-card rule RealNameDialog applies, and how the Yx HTTP proxy hands answers to its callers.
 */
public class RulesAndRoutingTest extends SdkTestBase {

    @Test
    public void userCardRule() {
        // Accepts both the 18-character and the 15-digit form. Either card is rejected with
        // IllegalArgumentException.
        RuleUtils.checkUserCardRegex("110105199003070017");
        RuleUtils.checkUserCardRegex("110105900307001");
        // Rejects a card whose last check character was changed, and one whose birth-date digits
        // are not a real date.
        for (String bad : new String[]{"110105199003070018", "11010519900230001X"}) {
            try {
                RuleUtils.checkUserCardRegex(bad);
                fail(bad);
            } catch (IllegalArgumentException e) {
                assertEquals("请输入正确的身份证号", e.getMessage());
            }
        }
    }

    /** Stands for a dialog or activity: private refresh and error methods, as the SDK's own have. */
    private static class Receiver {
        LoginBean bean;
        String error;

        private void refreshRegistByUserName(LoginBean bean) {
            this.bean = bean;
        }

        private void showErrorMessage(Integer code, String msg) {
            error = code + " " + msg;
        }
    }

    private Receiver register(String path, String name) throws InterruptedException {
        Receiver receiver = new Receiver();
        ProxyUtils.getHttpProxy().registByUserName(receiver, path, "yx10001_1_1", name, "abc12345",
                String.valueOf(System.currentTimeMillis()), "test", "", "android");
        // Polls for up to 20 seconds of wall time, idling the main looper so that posted callbacks
        // run. It stops once either field is set; on timeout both stay null.
        long end = System.currentTimeMillis() + 20000;
        while (receiver.bean == null && receiver.error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return receiver;
    }

    @Test
    public void proxyRoutesAnswersByCode() throws InterruptedException {
        StubServer.start();
        String name = newName();
        Receiver first = register("member/registByUserName/nst", name);
        assertEquals("1", first.bean.getCode());
        assertEquals(name, first.bean.getData().getUserName());
        Receiver again = register("member/registByUserName/nst", name);
        assertEquals("0", again.bean.getCode());
        assertEquals("账号已存在", again.bean.getMsg());
        assertNull(again.error);
        // code 2, which no refresh method handles
        Receiver unknown = register("member/bindOrUpdateUserPhone", newName());
        assertNull(unknown.bean);
        assertEquals("2 验证码错误", unknown.error);
        // a path the server refuses
        Receiver failed = register("no/such/path", newName());
        assertNull(failed.bean);
        assertEquals("444 网络连接不可用", failed.error);
    }
}
