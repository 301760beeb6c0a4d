/*
 * A single upload operation; FileServiceImpl returns a path-style endpoint/bucket/key address.
 */
package com.syvador.work.service;

import com.syvador.work.model.param.UploadOssParam;

public interface FileService {

    /**
     * @return 文件在 OSS 上的地址
     */
    String uploadOss(UploadOssParam param);
}
