package com.lantafen.solitaire.popcard;

/**
 * 默认应用回调类
 * 继承 AppCallbacks，提供应用回调的默认空实现
 */
public class DefaultAppCallbacks extends AppCallbacks {
}
