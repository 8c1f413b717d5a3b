/*
 * Flattens categories into one CommonDto per channel, whose parent id is its category's id, and
 * turns channel ids into Channel entities that hold only the id.
 */
package com.dortedex.module.service.api.dto.mapper;

import com.dortedex.module.service.api.dto.CommonDto;
import com.dortedex.module.service.entity.Category;
import com.dortedex.module.service.entity.Channel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ChannelMapper {
	
	/**
     * This method will convert the channels of the given categories to CommonDto.
     * 
     * @param categories
     * @return List<CommonDto>
     */
	
	public static List<CommonDto> toChannelDto(List<Category> categories) {
        // A null list gives an empty list. A category with null channels yields a null stream,
        // which flatMap treats as empty, so categories with 2 and 0 channels give 2 DTOs.
        return categories != null ? 
            categories.stream()
                    .flatMap(category -> 
                        category.getChannels() != null ? 
                        category.getChannels()
                                .stream()
                                .map(channel -> CommonDto.builder()
                                		.id(channel.getId())
                                		.name(channel.getName())
                                		.parentId(category.getId())
                                		.build()) : null)
                    .collect(Collectors.toList())
            : new ArrayList<>();
    }
	
	public static List<Channel> toChannel(List<Long> mappedChannelId) {
        // Needs a non-null list; distinct drops repeated ids, so 4, 4, 9 yields two Channels.
        return mappedChannelId.stream().distinct()
                .map(id -> Channel.builder().id(id).build()).collect(Collectors.toList());
    }
}
