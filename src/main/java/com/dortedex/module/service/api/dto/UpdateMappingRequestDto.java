/*
 * Id lists for a module's category, channel and role mappings; the no-args constructor and setters
 * let Jackson bind it.
 */
package com.dortedex.module.service.api.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UpdateMappingRequestDto {
    /**
     * A list left null is dropped from JSON output.
     */
    private List<Long> mappedCategories;
    private List<Long> mappedChannels;
    private List<Long> mappedRoles;
}
