/*
 * Form fields for saving or updating a module; the ApiParam notes only describe parameters in
 * Swagger docs and enforce nothing.
 */
package com.dortedex.module.service.api.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiParam;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.web.multipart.MultipartFile;

@AllArgsConstructor
@Builder
@Getter
@NoArgsConstructor
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModuleRequestDto {
    @ApiParam(value = "Module name", required = true)
    private String name;
    @ApiParam(value = "Optional when updating module", required = true)
    private String mappedUrl;
    /**
     * Spring binds a MultipartFile only from a multipart form request.
     */
    @ApiParam(value = "Optional when updating module", required = true)
    private MultipartFile tileImage;
    @ApiParam(value = "Optional when saving and updating module")
    private String colorCode;
}
