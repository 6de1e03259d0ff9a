package com.obsalio;

/**
 * Kind of view a UI action came from; the code is what the UI action event carries.
 */
enum UIActionViewType {
    /**
     * The codes are explicit, so the order of constants does not matter; changing a code changes
     * what events carry.
     */
    Button(1),
    Text(2),
    EditText(3),
    Checkbox(4),
    RadioButton(5),
    Switch(6),
    Slider(7),
    Spinner(8),
    ListView(9),
    View(10);

    private final int code;

    UIActionViewType(int code) {
        this.code = code;
    }

    int getCode() {
        return code;
    }
}
