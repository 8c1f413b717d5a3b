/*
 * Pairs an uploaded multipart file with a path string; created only through its Lombok builder.
 */
package com.dortedex.module.service.api.dto;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import org.springframework.web.multipart.MultipartFile;

@Builder
@Getter
@Setter
public class FileUploadDto {
    private String path;
    private MultipartFile file;
}
