package com.dortedex.module.service.api.dto.mapper;

import com.dortedex.module.service.api.dto.CommonDto;
import com.dortedex.module.service.entity.CRMRole;
import com.dortedex.module.service.entity.Channel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Static helpers that turn channel roles into CommonDto rows, and role ids into id-only CRMRole
 * entities.
 */
public class RoleMapper {

	
	/**
     * This method will convert the roles of the given channels to CommonDto.
     * 
     * @param channels
     * @return List<CommonDto>
     */
	public static List<CommonDto> toRoleDto(List<Channel> channels) {
        // Null input gives an empty list. A channel with null roles maps to a null stream, which
        // flatMap skips. For example, channel 11 with roles 2 and 7 gives two rows with parentId
        // 11.
        return channels != null ?
            channels.stream()
                .flatMap(channel -> channel.getRoles() != null ?
                    channel.getRoles()
                        .stream()
                        .map(role -> CommonDto.builder()
                            .id(role.getId())
                            .name(role.getName())
                            .parentId(channel.getId())
                            .build())
                    : null
                )
                .collect(Collectors.toList())
            : new ArrayList<>();
    }
	
	/**
     * This method will convert list of role Id to CRMRole entity.
     * 
     * @param mappedRoleId
     * @return List<CRMRole>
     */
	public static List<CRMRole> toCRMRole(List<Long> mappedRoleId) {
        // The list must not be null. Duplicate ids are dropped in first-seen order. Each CRMRole
        // carries only its id.
        return mappedRoleId.stream().distinct()
                .map(id -> CRMRole.builder().id(id).build()).collect(Collectors.toList());
    }
}
