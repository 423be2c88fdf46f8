package com.example.fadan;

import com.example.wdcd.Mychedanxq;

/**
 * 发布车单：Mychedanxq 的表单，没有 bj，所以不加载，发布用 departs/saveDeparts
 */
public class CheZhuFB extends Mychedanxq {
}
