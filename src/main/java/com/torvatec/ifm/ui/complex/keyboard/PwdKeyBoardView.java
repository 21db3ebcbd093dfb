/*
 * Custom view for a numeric password pad whose ten digit buttons are relabelled in a random order
 * on every shuffle. Each button stores its meaning in its view tag (a digit 0–9, DONE or
 * DELETE_ONE), and one shared click listener dispatches on that tag. Typed digits are kept only in
 * mContentNumbers, while the attached EditText shows one mask symbol per digit, so setEditText
 * must be called before any key is pressed. On confirm, the pre-confirm hook runs first and then
 * the confirm listener receives at most the first six digits.
 */
package com.torvatec.ifm.ui.complex.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.torvatec.ifm.pad.ui.R;
import com.torvatec.ifm.res.util.common.ValueUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PwdKeyBoardView extends LinearLayout {

    private LayoutInflater mInflater;
    private Context mContext;
    private final int DELETE_ONE = -2; // 退一格
    private final int DELETE_ALL = -1;
    private final int DONE = -5; // 完成按钮
    /**
     * Digits in the order they were typed. This list is the real password and is kept outside the
     * EditText.
     */
    private List<Integer> mContentNumbers = new ArrayList<Integer>();
    /**
     * 所有需要展示的数字
     */
    private List<Integer> mNumbers = new ArrayList<Integer>();
    /**
     * Replaced in init by the string resource, so this literal is only the value before
     * construction finishes.
     */
    private String mShieldSymbol = "●"; // 屏蔽字符串
    public Button btnConfirm, btnCancel;
    private Button btn01, btn02, btn03, btn04, btn05, btn06, btn07, btn08, btn09;
    private ImageButton btnDelete;
    private Button btn11;
    OnConfirmClickListener mOnConfirmClickListener;
    OnConfirmPreClickListener mOnConfirmPreClickListener;
    EditText et_pwd;

    public PwdKeyBoardView(Context context) {
        super(context);
        init(context);
    }

    public PwdKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mShieldSymbol = getResources().getString(R.string.pwd_keyboard_shield_symbol);
        installViews();
    }

    void setEditText(EditText editText) {
        this.et_pwd = editText;
    }

    private void installViews() {
        // Inflates with this view as the root, so the findViewById calls below search the inflated
        // children.
        mInflater.inflate(R.layout.rm_pwd_keyboard_view, this);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        btn01 = (Button) findViewById(R.id.btn01);
        btn02 = (Button) findViewById(R.id.btn02);
        btn03 = (Button) findViewById(R.id.btn03);
        btn04 = (Button) findViewById(R.id.btn04);
        btn05 = (Button) findViewById(R.id.btn05);
        btn06 = (Button) findViewById(R.id.btn06);
        btn07 = (Button) findViewById(R.id.btn07);
        btn08 = (Button) findViewById(R.id.btn08);
        btn09 = (Button) findViewById(R.id.btn09);
        btn11 = (Button) findViewById(R.id.btn11);
        btnDelete = (ImageButton) findViewById(R.id.btnDelete);
        // 初始化数字值 0,1,...,9
        mNumbers.clear();
        // After the shuffle this list is a permutation of 0–9, mapped in order onto btn01..btn09
        // and then btn11.
        for (int i = 0; i < 10; i++) {
            mNumbers.add(i);
        }

        // 乱序
        shuffle();
    }

    /**
     * 随机排列键盘数字
     */
    public void shuffle() {
        // Permutes mNumbers in place, then rewrites each digit button's tag, label and listener,
        // so btnNN shows mNumbers.get(NN-1) and btn11 shows the tenth value. For example, a
        // shuffle giving [7,2,…,4] makes btn01 show and send 7 and btn11 send 4. Listeners and
        // control tags are set again each time, which is harmless when repeated.
        Collections.shuffle(mNumbers);
        btnConfirm.setOnClickListener(listener);
        btnConfirm.setTag(DONE);

        btn01.setTag(mNumbers.get(0));
        btn01.setText(mNumbers.get(0) + "");
        btn01.setOnClickListener(listener);

        btn02.setTag(mNumbers.get(1));
        btn02.setText(mNumbers.get(1) + "");
        btn02.setOnClickListener(listener);

        btn03.setTag(mNumbers.get(2));
        btn03.setText(mNumbers.get(2) + "");
        btn03.setOnClickListener(listener);

        btn04.setTag(mNumbers.get(3));
        btn04.setText(mNumbers.get(3) + "");
        btn04.setOnClickListener(listener);

        btn05.setTag(mNumbers.get(4));
        btn05.setText(mNumbers.get(4) + "");
        btn05.setOnClickListener(listener);

        btn06.setTag(mNumbers.get(5));
        btn06.setText(mNumbers.get(5) + "");
        btn06.setOnClickListener(listener);

        btn07.setTag(mNumbers.get(6));
        btn07.setText(mNumbers.get(6) + "");
        btn07.setOnClickListener(listener);

        btn08.setTag(mNumbers.get(7));
        btn08.setText(mNumbers.get(7) + "");
        btn08.setOnClickListener(listener);

        btn09.setTag(mNumbers.get(8));
        btn09.setText(mNumbers.get(8) + "");
        btn09.setOnClickListener(listener);

        btn11.setTag(mNumbers.get(9));
        btn11.setText(mNumbers.get(9) + "");
        btn11.setOnClickListener(listener);

        btnDelete.setTag(DELETE_ONE);
        btnDelete.setOnClickListener(listener);
    }


    /**
     * Tags are Integer values that the switch unboxes. Any tag outside the handled cases falls to
     * default and does nothing.
     */
    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Integer tag = (Integer) v.getTag();
            switch (tag) {
                // The pre-confirm hook runs before the password is read, so its effects, such as
                // RMPwdKeyBoard dismissing the popup, happen before getPwd.
                case DONE:
                    if (mOnConfirmPreClickListener != null) {
                        mOnConfirmPreClickListener.onPreConfirmed();
                    }
                    if (mOnConfirmClickListener != null) {
                        mOnConfirmClickListener.onConfirmed(getPwd());
                    }
                    break;
                case DELETE_ALL:
                    et_pwd.setText("");
                    break;
                case DELETE_ONE:
                    deleteNum();
                    break;
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    insertNum(tag);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 插入一个数字
     *
     * @param num
     */
    void insertNum(int num) {
        // Digits past six are still stored and masked; the six-digit cap applies only when reading
        // in getPwd. For example, eight presses show eight symbols, but getPwd returns the first
        // six digits.
        mContentNumbers.add(num);
        fillEditTextWithShieldChar();
    }

    /**
     * 使用遮挡字符填充密码输入框
     */
    private void fillEditTextWithShieldChar() {
        // Rebuilds the whole mask from the count instead of appending, so the field length always
        // equals mContentNumbers.size(). The cursor is then moved to the end.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mContentNumbers.size(); i++) {
            stringBuffer.append(mShieldSymbol);
        }
        et_pwd.setText(stringBuffer.toString());
        et_pwd.setSelection(stringBuffer.toString().length());
    }

    /**
     * 退一格
     */
    void deleteNum() {
        // Removes only the most recently typed digit. On an empty list nothing changes and the
        // field is left untouched.
        if (ValueUtil.isListNotEmpty(mContentNumbers)) {
            mContentNumbers.remove(mContentNumbers.size() - 1);
            fillEditTextWithShieldChar();
        }
    }

    /**
     * 获取密码
     *
     * @return
     */
    public String getPwd() {
        StringBuffer sb = new StringBuffer();
        for (Integer integer : mContentNumbers) {
            // Each digit adds one character, so this check stops appending after six. For example,
            // typing 1,2,3,4,5,6,7 yields "123456".
            if (sb.toString().length() < 6) { //只能输入6位
                sb.append("" + integer);
            }
        }
        return sb.toString();
    }


    /**
     * Reshuffles the key layout and discards the stored digits. The EditText is cleared only if
     * one is attached, so this can be called before setEditText.
     */
    public void resetData() {
        shuffle();
        mContentNumbers.clear();
        if (et_pwd != null) {
            et_pwd.setText("");
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    /**
     * Package-private, so only classes in this package, such as RMPwdKeyBoard, can register the
     * pre-confirm hook.
     */
    void setConfirmPreHandleEvent(OnConfirmPreClickListener onConfirmPreClickListener) {
        mOnConfirmPreClickListener = onConfirmPreClickListener;
    }

    /**
     * Receives the entered digits as a string of at most six characters.
     */
    public interface OnConfirmClickListener {
        void onConfirmed(String pwd);
    }

    interface OnConfirmPreClickListener {
        void onPreConfirmed();
    }
}
