/*
 * Uploads one multipart file to OSS under a random key, using a client built and shut down on each
 * call, and returns an address assembled from the configured endpoint and bucket.
 */
package com.syvador.work.service.impl;

import com.aliyun.oss.ClientBuilderConfiguration;
import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.syvador.work.model.param.UploadOssParam;
import com.syvador.work.service.FileService;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class FileServiceImpl implements FileService {

    @Value("${oss.endpoint}")
    private String endpoint;
    @Value("${oss.bucket}")
    private String bucket;
    @Value("${oss.access-key-id}")
    private String accessKeyId;
    @Value("${oss.access-key-secret}")
    private String accessKeySecret;

    @Override
    public String uploadOss(UploadOssParam param) {
        // 保留原文件扩展名，文件名用 uuid 避免重名
        String extension = StringUtils.getFilenameExtension(param.getFile().getOriginalFilename());
        // photo.png becomes work/<uuid>.png; a name without a dot, or a missing name, gets neither
        // an extension nor a trailing dot.
        String key = "work/" + UUID.randomUUID() + (extension == null ? "" : "." + extension);
        // 路径形式访问：endpoint/bucket/key
        ClientBuilderConfiguration configuration = new ClientBuilderConfiguration();
        configuration.setSLDEnabled(true);
        OSS ossClient = new OSSClientBuilder().build(endpoint, accessKeyId, accessKeySecret, configuration);
        try (InputStream inputStream = param.getFile().getInputStream()) {
            ossClient.putObject(bucket, key, inputStream);
        } catch (IOException e) {
            // Failures while opening or closing the upload stream are rethrown unchecked.
            throw new UncheckedIOException(e);
        } finally {
            // This runs on both success and failure, so each call's client is released; exceptions
            // from putObject still propagate.
            ossClient.shutdown();
        }
        return endpoint + "/" + bucket + "/" + key;
    }
}
