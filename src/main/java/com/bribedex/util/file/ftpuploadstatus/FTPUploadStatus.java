/*
 * Outcome codes for uploads; FtpUtil.upload returns Create_Directory_Fail, Delete_Remote_Faild,
 * Upload_New_File_Success or Upload_New_File_Failed.
 */
package com.bribedex.util.file.ftpuploadstatus;

public enum FTPUploadStatus {
	
    /*****新上传文件失败*****/
    Upload_New_File_Failed ,

    /*****远程文件存在*****/
    File_Exits ,

    /*****远程目录创建失败*****/
    Create_Directory_Fail,

    /*****远程文件大于本地文件*****/
    Remote_Bigger_Local,

    /*****从断点上传文件成功*****/
    Upload_From_Break_Success ,

    /*****远程文件存在**删除远程文件失败*****/
    Delete_Remote_Faild,

    /*****上传新文件成功*****/
    Upload_New_File_Success

}
