/*
 * Name/value pair for a server result, where the name is the status and success means the name
 * equals "SUCCESS" in any case.
 */
package com.sollatro.buyue.signv1.modal;

/**
 * 结果
 */
public class ResultPair {
    /**
     * Defaults to "SUCCESS", so an object made with the no-arg constructor reports success until
     * its name is changed.
     */
    private String name = "SUCCESS";
    private String value = "";

    public ResultPair() {
    }

    public ResultPair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSuccess() {
        // The literal is on the left, so a null name simply gives false. "success" also counts as
        // success.
        return "SUCCESS".equalsIgnoreCase(name);
    }

    @Override
    public String toString() {
        return "ResultPair{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
