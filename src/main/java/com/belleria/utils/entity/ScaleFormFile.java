package com.belleria.utils.entity;

/**
 * Plain data holder; startOffset is a long but length is only int-sized.
 */
public class ScaleFormFile
{
	public String name; // 名称
	public long startOffset; // 起始位置偏移
	public int length; // 文件长度
	public int descriptor; // 描述信息
	public byte[] dataArray;
}
