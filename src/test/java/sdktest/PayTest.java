/*
 * Robolectric tests of payment, from payForVcoin to the WebPay screen and back. logIn initialises
 * through BiuSdk with a RecordingListener as the game, then logs in on the Login screen until
 * gameConfig.host is set; pay sends an order and returns the PayWebView. The tests drive the page
 * by calling its WebViewClient with pay-center URLs and tapping the close icon. They then check
 * the order query, the game's payCallback, the eport report, and failures for missing or unusable
 * answers.
 */
package sdktest;

import android.widget.Button;
import android.widget.LinearLayout;

import com.lanmera.sdk.BiuSdk;
import com.lanmera.sdk.model.sdk.InitParams;
import com.lanmera.sdk.ui.view.pay.PayWebView;

import org.cocos2dx.lua.PlatformSDK;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.payment.SdkLauncher;
import app.view.ViewCode;
import app.view.ViewOperation;
import biu.core.SdkController;
import messages.Messages;
import server.SdkServerStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PayTest extends SdkTestCase {
    /**
     * Records the game's callbacks as strings such as initSuccess, payCallback|order and
     * error|PAY_FAILED.
     */
    private final RecordingListener game = new RecordingListener();

    /** The game inits the SDK, the player logs in on the login screen, and the session gets its pay host. */
    private void logIn() {
        BiuSdk.getInstance().init(new InitParams(activity, "1001", "game-key-1001"), "guid", 0, game);
        await("initSuccess", () -> game.calls.contains("initSuccess"));
        server.addAccount("payer01", "secret01");
        SdkController.getInstance().showDialog(new ViewOperation(ViewCode.Login));
        awaitScreen(ViewCode.Login);
        inputs().get(0).setText("payer01");
        inputs().get(1).setText("secret01");
        views(content(), Button.class, b -> b.getText().toString().equals("登录")).get(0).performClick();
        // For these tests, login ends once gameConfig.host is set.
        await("pay host", () -> SdkController.getInstance().gameConfig.host != null);
    }

    /** payForVcoin with a price in yuan, until the WebPay screen shows the order; returns that screen. */
    private PayWebView pay(double price) throws Exception {
        logIn();
        // The price is given in yuan here and is sent in fen.
        PlatformSDK.payForVcoin(activity, new JSONObject().put("orderId", "G-42").put("price", price)
                .put("productId", 7).put("productName", "60钻石").put("roleId", "r1").put("zoneId", "s1"));
        awaitScreen(ViewCode.WebPay);
        return views(content(), PayWebView.class, v -> true).get(0);
    }

    @Test
    public void payForVcoinSendsTheOrderInFenAndOpensWebPayForIt() throws Exception {
        PayWebView view = pay(0.29);
        SdkServerStub.Request order = server.requests("/PayCenter/p").get(0);
        // In double arithmetic, 0.29 times 100 is 28.999999999999996, so expecting 29 also checks
        // that yuan become fen by rounding, not by truncation.
        assertEquals("29", order.fields.get("payMoney"));
        assertEquals("G-42", order.fields.get("gameOrder"));
        assertEquals(SdkController.getInstance().gameConfig.userId, order.fields.get("userId"));
        // The page URL is built from the session's pay host, the platform order id and v=3.
        assertEquals("http://sdk.gameserver.example:9001/PayCenter/flow?order=" + server.lastOrderId() + "&v=3", view.payUrl);
    }

    /** The page's submit (WeChat H5) names the platform order and the view remembers it; then the close icon is tapped. */
    private void submitThenClose(PayWebView view, String platformOrder) {
        // Drives the page as if it had navigated to a WeChat H5 submit, without loading anything.
        view.webView.getWebViewClient().shouldOverrideUrlLoading(view.webView,
                "http://sdk.gameserver.example:9001/PayCenter/submit?order=" + platformOrder + "&payWay=wechat");
        // The close icon is the first LinearLayout that has a click listener.
        views(view, LinearLayout.class, LinearLayout::hasOnClickListeners).get(0).performClick();
        await("order query", () -> server.requests("/PayCenter/orderQuery/ttUp").size() == 1);
        assertEquals(platformOrder, server.requests("/PayCenter/orderQuery/ttUp").get(0).fields.get("platformOrder"));
    }

    @Test
    public void closingAnUnpaidOrderQueriesItAndReportsNoPayment() throws Exception {
        PayWebView view = pay(6);
        // sdkType is static, so it is set back to 0 in finally for the other tests.
        SdkLauncher.sdkType = 1;
        try {
            submitThenClose(view, server.lastOrderId());
            await("screen closed", () -> screen() == null);
            // An unpaid order gives the game no payCallback and sends no eport.
            assertFalse(game.calls.toString(), game.calls.stream().anyMatch(c -> c.startsWith("payCallback")));
            assertEquals(0, server.requests("/SdkServer/eport").size());
        } finally {
            SdkLauncher.sdkType = 0;
        }
    }

    @Test
    public void closingAPaidOrderFiresPayCallbackAndTheAttributionReport() throws Exception {
        PayWebView view = pay(6);
        String platformOrder = server.lastOrderId();
        // The server marks the order paid before the close, so the order query finds it paid.
        server.markPaid(platformOrder);
        SdkLauncher.sdkType = 1;
        try {
            submitThenClose(view, platformOrder);
            await("payCallback", () -> game.calls.contains("payCallback|" + platformOrder));
            await("attribution report", () -> server.requests("/SdkServer/eport").size() == 1);
            assertEquals("1", server.requests("/SdkServer/eport").get(0).fields.get("mediaId"));
            assertNull(screen());
        } finally {
            SdkLauncher.sdkType = 0;
        }
    }

    @Test
    public void alipaysReturnPageGivesTheGameTheSubmittedOrder() throws Exception {
        PayWebView view = pay(6);
        String platformOrder = server.lastOrderId();
        String payCenter = "http://sdk.gameserver.example:9001/PayCenter/";
        // An Alipay submit makes one zfbapp request; the return page URL then names the order in
        // out_trade_no.
        view.webView.getWebViewClient().shouldOverrideUrlLoading(view.webView, payCenter + "submit?order=" + platformOrder + "&payWay=alipay");
        await("zfbapp", () -> server.requests("/PayCenter/submit/zfbapp").size() == 1);
        view.webView.getWebViewClient().shouldOverrideUrlLoading(view.webView,
                payCenter + "paycallback/alipay/return?out_trade_no=" + platformOrder + "&total_amount=6.00");
        await("payCallback", () -> game.calls.contains("payCallback|" + platformOrder));
    }

    @Test
    public void anEmptyAnswerToTheOrderFailsThePayment() throws Exception {
        logIn();
        // The order request gets an empty body; both of PayResponseCallback's failure paths report
        // PAY_FAILED to the game.
        server.rawAnswers.put("/PayCenter/p", "");
        PlatformSDK.payForVcoin(activity, new JSONObject().put("orderId", "G-44").put("price", 6).put("productName", "60钻石"));
        await("PAY_FAILED", () -> game.calls.contains("error|PAY_FAILED"));
    }

    /** An error page for the Alipay order shows the error; an order query answered without data still closes the page. */
    @Test
    public void unusableAnswersReachThePayScreen() throws Exception {
        PayWebView view = pay(6);
        // An HTML error page in place of JSON must end as the system-error toast.
        server.rawAnswers.put("/PayCenter/submit/zfbapp", "<html>502 Bad Gateway</html>");
        view.webView.getWebViewClient().shouldOverrideUrlLoading(view.webView,
                "http://sdk.gameserver.example:9001/PayCenter/submit?order=" + server.lastOrderId() + "&payWay=alipay");
        await("error toast", () -> Messages.systemError.equals(ShadowToast.getTextOfLatestToast()));

        // An answer with success true but no data still lets the close finish the screen.
        server.rawAnswers.put("/PayCenter/orderQuery/ttUp", "{\"success\":true}");
        views(view, LinearLayout.class, LinearLayout::hasOnClickListeners).get(0).performClick();
        await("screen closed", () -> screen() == null);
    }

    @Test
    public void aJsonWithoutPriceSendsNothing() throws Exception {
        logIn();
        PlatformSDK.payForVcoin(activity, new JSONObject().put("orderId", "G-43").put("productName", "60钻石"));
        // Pending work runs, then a short wait and another run, so a late order request would
        // still be counted.
        idle();
        Thread.sleep(300);
        idle();
        assertEquals(0, server.requests("/PayCenter/p").size());
        assertTrue(screen() != ViewCode.WebPay);
    }
}
