/*
 * Input validators for account, password, phone, money, QQ, ID card and SMS code fields. Most
 * checks throw IllegalArgumentException carrying a ready-to-show Chinese message, so a caller can
 * run several in a row inside one try block and display the first failure. A few helpers return a
 * value instead: patternPhoneRegex, patternCode, findNumber, drawableEquals and the package
 * lookup. All regex checks use Pattern.matches, which must match the whole input rather than a
 * substring.
 */
package im.yixin.sdk.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 规则校验工具
 *
 */
public class RuleUtils {

    /**
     * Because Pattern.matches needs a full match, this accepts exactly 11 digits whose first two
     * digits are 10 to 19. For example "13812345678" passes, while "+8613812345678" or a 10-digit
     * number fails.
     */
    private static final String MATCH_PHONE_REGEX  = "((13)|(14)|(15)|(17)|(18)|(19)|(16)|(12)|(11)|(10))\\d{9}$";
    private static final String MATCH_USERNAME_REGEX  = "^[A-Za-z0-9]{6,20}$";
    private static final String MATCH_ALL_CHARACTERS  = "[a-zA-Z]*";
    private static final String MATCH_QQ_REGEX        = "^[1-9][0-9]{4,}$";
    /**
     * The integer part is either 0 or has no leading zero, with at most two decimals. "0.5",
     * "12.34" and even "12." pass. "012" and "1.234" fail.
     */
    private static final String MATCH_MONEY_REGEX     = "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$";
    private static final String USER_ACCOUNT          = "((?=.*\\d)(?=.*\\D)|(?=.*[a-zA-Z])(?=.*[^a-zA-Z]))(?!^.*[\\u4E00-\\u9FA5].*$)^\\S{6,16}$";
    private static final String USER_CARD_REGEX       = "\\d{17}[0-9a-zA-Z]";
    private static final String USER_ID_CARD_REGEX_18 = "^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$";
    private static final String USER_ID_CARD_REGEX_15 = "^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{2}$";
    private static final String SMS_SIX_CODER         = "\\d{6}";
    /** 正则表达式：纯数字 */
    private static final String MATCH_NUMBER_REGEX = "\\d+";

    private RuleUtils() {
    }


    /**
     * 校验QQ号
     *
     * @param QQ
     */
    public static void checkQQRegex(String QQ) {
        // The first digit must be 1 to 9 and there must be at least five digits in total. "10000"
        // passes and "01234" fails.
        if (!Pattern.matches(MATCH_QQ_REGEX, QQ)) {
            throw new IllegalArgumentException("请输入正确的QQ号");
        }
    }

    /**
     * 正则表达式：验证用户名
     * @param username
     */
    public static void checkUsername(String username) {
        if (!Pattern.matches(MATCH_USERNAME_REGEX, username)) {
            throw new IllegalArgumentException("账号：6-20位字母、数字组合");
        }
    }

    /**
     * 校验用户账号
     * @param username
     */
    public static void checkUserAccount(String username) {
        if (!Pattern.matches(USER_ACCOUNT, username)) {
            throw new IllegalArgumentException("账号为6~16位,数字 字母 符号 最少含有两种");
        }
    }


    /**
     * 校验money
     *
     * @param money
     */
    public static void checkMoneyRegex(String money) {
        if (!Pattern.matches(MATCH_MONEY_REGEX, money)) {
            throw new IllegalArgumentException("请输入正确的钱数");
        }
    }

    /**
     * 正则表达式：验证手机号
     *
     * @param phonNum
     */
    public static void checkPhoneRegex(String phonNum) {
        if (!Pattern.matches(MATCH_PHONE_REGEX, phonNum)) {
            throw new IllegalArgumentException("请输入正确的手机号");
        }
    }


    /**
     * 校验身份证号是否正确
     *
     * @param userCard
     */
    public static void checkUserCardRegex(String userCard) {
        // The real ID-number rules live in IdcardUtils.isValidatedAllIdcard. This method only
        // converts a false result into an exception.
        if (!IdcardUtils.isValidatedAllIdcard(userCard)) {
            throw new IllegalArgumentException("请输入正确的身份证号");
        }

    }


    /**
     * 验证editor是否为空
     *
     * @param et
     * @param errMsg
     */
    public static void checkEmpty(EditText et, String errMsg) {
        if (TextUtils.isEmpty(et.getText().toString())) {
            throw new IllegalArgumentException(errMsg);
        }
    }


    /**
     * 验证text是否为空
     *
     * @param content
     * @param errMsg
     */
    public static void checkEmpty(String content, String errMsg) {
        if (TextUtils.isEmpty(content)) {
            throw new IllegalArgumentException(errMsg);
        }
    }

    /**
     * 验证EditText等文字控件中是否含有非法表情
     *
     * @param view
     */
    public static void checkEmojiCharacter(EditText view) {

        String str = view.getText().toString();
        for (int i = 0; i < str.length(); i++) {

            char codePoint = str.charAt(i);

            // Each UTF-16 char is tested on its own. Tab, LF, CR, 0x0, 0x20-0xD7FF and
            // 0xE000-0xFFFD pass. Surrogate chars (0xD800-0xDFFF), which make up characters above
            // 0xFFFF such as most emoji, cause the exception.
            if (!(codePoint == 0x0 ||
                    (codePoint == 0x9) ||
                    (codePoint == 0xA) ||
                    (codePoint == 0xD) ||
                    ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                    ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                    ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)))) {
                throw new IllegalArgumentException("含有非法的表情符号");
            }
        }

    }

    /**
     * 判断字符的长度是否为6位
     */
    public static void checkSMSCaptchaLength(String code){
        if (TextUtils.isEmpty(code)) {
            throw new IllegalArgumentException("短信验证码不能为空");
        }

        // This counts characters, not digits, so "abcdef" passes the length check.
        if (code.length() != 6) {
            throw new IllegalArgumentException("短信验证码长度为6位");
        }
    }


    /**
     * 简单判断手机号码是否正确的
     *
     * @param phonNum 手机号
     * @return
     */
    public static boolean patternPhoneRegex(String phonNum) {
        // This is the non-throwing form of checkPhoneRegex, with the same full-match rule.
        return Pattern.matches(MATCH_PHONE_REGEX, phonNum);
    }

    /**
     * 获取短信内容中的验证码
     *
     * @param patternContent
     * @return
     */
    public static String patternCode(String patternContent) {
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        // find() returns the first run of six digits anywhere in the text. "code 1234567" yields
        // "123456". Null or empty text returns null, and text with no six-digit run throws
        // IllegalStateException.
        Pattern p = Pattern.compile(SMS_SIX_CODER);
        Matcher matcher = p.matcher(patternContent);
        if (matcher.find()) {
            return matcher.group();
        }
        throw new IllegalStateException("没有匹配6位验证码");
    }


    public static boolean drawableEquals(Drawable a, Drawable b) {
        // Drawables count as equal when their ConstantState objects are equal.
        return a.getConstantState().equals(b.getConstantState());
    }

    /**
     * 判断字符串中是否为数字
     *
     * @param msg
     */
    public static void checkIsNotAllNumber(String msg) {
        // This throws when the whole string is digits, as in "123". An empty string does not match
        // \d+ and passes.
        if (Pattern.matches(MATCH_NUMBER_REGEX, msg)) {
            throw new IllegalArgumentException("请输入数字");
        }
    }


    /**
     * 判断密码是否是纯数字
     */
    public static void checkAllNumber(String msg){
        if (Pattern.matches(MATCH_NUMBER_REGEX, msg)) {
            throw new IllegalArgumentException("密码不能是纯数字");
        }
    }

    /**
     * Same all-digit test as the one-argument form, but the caller supplies the message to show.
     */
    public static void checkAllNumber(String msg, String tip){
        if (Pattern.matches(MATCH_NUMBER_REGEX, msg)) {
            throw new IllegalArgumentException(tip);
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            // Walks every installed package and returns true on the first exact package-name
            // match. It returns false if none matches.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取字符串中的数字
     * @param characters
     * @return
     */
    public static String findNumber(String characters){
        // Returns only the first run of digits. "abc12de34" gives "12", and text with no digit
        // gives "".
        Matcher matcher = Pattern.compile(MATCH_NUMBER_REGEX).matcher(characters);
        return matcher.find() ? matcher.group() : "";
    }


    /**
     * 验证密码是否全是字母
     */
    public static void checkAllCharacters(String pwd){

        // [a-zA-Z]* also matches the empty string, so "" throws here as well as "abcdef".
        if (Pattern.matches(MATCH_ALL_CHARACTERS, pwd)) {
            throw new IllegalArgumentException("密码过于简单,不能是纯英文的密码");
        }
    }

    /**
     * 验证密码是否全是相同的字符
     */
    public static void checkAllSame(String pwd){

        if (TextUtils.isEmpty(pwd)) {
            throw new IllegalArgumentException("密码不能为空");
        }

        char peek = pwd.charAt(0);

        // 按首字符拆分，全部为空说明所有字符都相同
        String[] result =  pwd.split(Pattern.quote(peek + ""));

        if(result.length == 0){
            throw new IllegalArgumentException("密码过于简单,字符不能完全相同");
        }
    }


    /**
     * 判断两次输入的账号是否相同
     * @param bankNo
     * @param againBankNo
     */
    public static void checkBankNoIsEqual(String bankNo,String againBankNo){
        // TextUtils.equals is null-safe, so two null inputs count as equal and pass.
        if(!TextUtils.equals(bankNo,againBankNo)){
            throw new IllegalArgumentException("两次输入的账号不相同，请核对后再次输入");
        }
    }


    /**
     * 判断两次输入的密码是否相同
     * @param pwd
     * @param newpwdAgain
     */
    public static void checkPwdIsEqual(String pwd,String newpwdAgain){
        if(!TextUtils.equals(newpwdAgain,pwd)){
            throw new IllegalArgumentException("两次输入的密码不相同，请核对后再次输入");
        }
    }

    /**
     * 判断密码长度是否正确
     * length within 6~12
     */
    public static void checkPwdLength(String pwd){
        // Lengths 6 through 12 inclusive pass. A null pwd throws NullPointerException before any
        // message is built.
        if(pwd.length() < 6  || pwd.length() >12){
            throw  new IllegalArgumentException("密码位数一般为6~12位非中文字符");
        }
    }

    /**
     * 校验为选择提示语
     */
    public static void checkUnSelectTip(String content,String tip){
        // The content is rejected when it still equals the placeholder tip, and the tip itself
        // becomes the error message.
        if(TextUtils.equals(content,tip)){
            throw new IllegalArgumentException(tip);
        }

    }

}
