/*
 * Module record in which lists of full CommonDto entries sit beside lists of mapped ids, and null
 * fields are left out of JSON output.
 */
package com.dortedex.module.service.api.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.web.multipart.MultipartFile;

@AllArgsConstructor
@Builder
@NoArgsConstructor
@Setter
@Getter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModuleDto {
    private Long id;
    private String name;
    private String category;
    private String mappedUrl;
    private String imageUrl;
    private String colorCode;
    /**
     * Holds full entries, while mappedCategories holds only ids; channels and roles repeat this
     * pairing.
     */
    private List<CommonDto> categories;
    private List<Long> mappedCategories;
    private List<CommonDto> channels;
    private List<Long> mappedChannels;
    private List<CommonDto> roles;
    private List<Long> mappedRoles;
    private MultipartFile tileImage;
    /**
     * Boxed Boolean, so it can stay null and then be omitted from JSON.
     */
    private Boolean isDeleted;
}
