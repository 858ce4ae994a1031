/*
 * Serializable holder for registration form values. Strings default to empty, and age defaults to
 * -1 until a nonzero age is set.
 */
package com.sollatro.buyue.signv1.modal;

import java.io.Serializable;

/**
 * 注册信息
 */
public class RegisterInfo implements Serializable{
    private String phone = "";
    private String password = "";
    private int age = -1;
    private String name = "";
    private String email = "";

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        // Zero is ignored and the current value is kept. After setAge(25), a call to setAge(0)
        // still leaves 25, and a fresh object keeps -1. Negative values are stored as given.
        if (age != 0) {
            this.age = age;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
