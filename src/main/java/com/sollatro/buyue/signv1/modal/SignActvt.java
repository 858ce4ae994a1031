package com.sollatro.buyue.signv1.modal;

/**
 * Description: 登陆环境接口
 */
public interface SignActvt {
}
