/*
 * Id-name response item; Jackson leaves out null fields, so an unset parentId is not serialised.
 */
package com.dortedex.module.service.api.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Builder;
import lombok.Getter;

@Builder
@Getter
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CommonDto {
    private Long id;
    private String name;
    private Long parentId;
}
