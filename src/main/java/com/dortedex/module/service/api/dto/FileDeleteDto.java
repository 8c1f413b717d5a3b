/*
 * Mutable holder pairing a path with a type string, built by builder or all-args constructor.
 */
package com.dortedex.module.service.api.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@AllArgsConstructor
@Getter
@Setter
public class FileDeleteDto {
    private String path;
    private String type;
}
