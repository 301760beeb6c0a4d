/*
 * Wraps the multipart upload that FileServiceImpl streams to OSS.
 */
package com.syvador.work.model.param;

import org.springframework.web.multipart.MultipartFile;

import lombok.Data;

/**
 * 上传文件
 */
@Data
public class UploadOssParam {

    private MultipartFile file;
}
