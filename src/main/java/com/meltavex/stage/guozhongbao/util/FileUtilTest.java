/*
 * Each test calls a FileUtil helper and logs what it returns under the tag FileUtil, so results
 * are checked by reading the log rather than through assertions.
 */
package com.meltavex.stage.guozhongbao.util;

import android.test.AndroidTestCase;
import android.util.Log;

public class FileUtilTest extends AndroidTestCase {
	
	public void testIsSdcardAvailable() 
	{
		FileUtil.isSdcardAvailable();
		Log.e("FileUtil", FileUtil.isSdcardAvailable()+"");
	}

	public void testGetSDAllSizeKB() 
	{
		FileUtil.getSDAllSizeKB();
		// Calls the helper twice and discards the first result; dividing by 1024 twice scales the
		// logged figure down by 1048576, so a count in KB prints in GB.
		Log.e("FileUtil",FileUtil.getSDAllSizeKB()/1024f/1024f+"");
	}

	public void testGetSDAvalibleSizeKB() 
	{
		FileUtil.getSDAvalibleSizeKB();
		Log.e("FileUtil",FileUtil.getSDAvalibleSizeKB()/1024f/1024f+"");
	}
	 
	public void testIsFileExist() 
	{
		FileUtil.isFileExist("example");
		Log.e("FileUtil",FileUtil.isFileExist("example")+"");
	}

	public void testCreateFile() 
	{
		boolean isCreated = FileUtil.createFile("forexample");
		Log.e("FileUtil",isCreated+"");
	}

	public void testWriteToSDCardFileStringStringStringBoolean() 
	{
		fail("Not yet implemented");
	}

	public void testWriteToSDCardFileStringStringStringStringBoolean() 
	{
		String filePath = "forexample";
		String fileName = "123.txt";
		String content = "FileUtil.writeToSDCardFile";
		String coding = "utf-8";
		boolean append = true;
		// Passes a relative folder, a file name, the text, a charset and an append flag of true;
		// nothing is read back, so the test only shows that the call does not throw.
		FileUtil.writeToSDCardFile(filePath, fileName, content, coding, append);
	}

	public void testWriteToSDCardFromInput() 
	{
		fail("Not yet implemented");
	}

	public void testGetUrlLastString() 
	{
		fail("Not yet implemented");
	}

}
