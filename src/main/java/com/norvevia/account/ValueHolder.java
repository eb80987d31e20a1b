/*
 * Mutable container for four independent String values, each with its own getter and setter. There
 * is no validation and no default, so every value is null until it is set, and each setter
 * overwrites the previous value without checks.
 */
package com.norvevia.account;

public final class ValueHolder {
    private String firstValue;
    private String secondValue;
    private String thirdValue;
    private String fourthValue;

    public final String getFourthValue() {
        return this.fourthValue;
    }

    public final void setFourthValue(String value) {
        this.fourthValue = value;
    }

    public final String getFirstValue() {
        return this.firstValue;
    }

    public final void setFirstValue(String value) {
        this.firstValue = value;
    }

    public final String getSecondValue() {
        return this.secondValue;
    }

    public final void setSecondValue(String value) {
        this.secondValue = value;
    }

    public final String getThirdValue() {
        return this.thirdValue;
    }

    public final void setThirdValue(String value) {
        this.thirdValue = value;
    }
}
