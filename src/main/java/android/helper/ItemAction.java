/*
 * Three item actions, each carrying a fixed int code from getValue: ADD 0, EDIT 1, DELETE 2.
 */
package android.helper;

/** 动作类型 */
public enum ItemAction {
    ADD(0), EDIT(1), DELETE(2);
    
    private int value;
    private ItemAction(int value) {
        this.value = value;
    }
    
    public int getValue() {
        return this.value;
    }
}
