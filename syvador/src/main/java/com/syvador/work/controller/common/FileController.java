/*
 * Uploads a file to OSS through FileService at POST /file/uploadOss and returns whatever the
 * service gives back.
 */
package com.syvador.work.controller.common;

import com.syvador.work.model.common.ServiceResult;
import com.syvador.work.model.param.UploadOssParam;
import com.syvador.work.service.FileService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/file")
public class FileController {

    @Autowired
    private FileService fileService;

    @PostMapping(value = "/uploadOss")
    public ServiceResult<Object> uploadOss(UploadOssParam uploadOssParam) {
        return ServiceResult.getSuccessResult(fileService.uploadOss(uploadOssParam));
    }

}
