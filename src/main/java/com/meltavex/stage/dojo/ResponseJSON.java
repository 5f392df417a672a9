package com.meltavex.stage.dojo;

/**
 * 接口应答
 */
public class ResponseJSON {
}
