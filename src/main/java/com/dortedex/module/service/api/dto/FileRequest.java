/*
 * Carries what an image store needs: the uploaded file, old name, target path, name format and
 * remote-host login settings.
 */
package com.dortedex.module.service.api.dto;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import org.springframework.web.multipart.MultipartFile;

@Builder
@Setter
@Getter
public class FileRequest {
    private String oldImageName;
    private String userName;
    private MultipartFile moduleImage;
    private String imagePathToStore;
    private String fileNameFormat;
    /**
     * Lombok names this boolean's accessors isTestCase() and setTestCase(), dropping the is prefix
     * from the setter.
     */
    private boolean isTestCase;
    private String apiUrl;
    private String ftpUser;
    private String ftpPassword;
    private String host;
    private boolean isSftp;
}
