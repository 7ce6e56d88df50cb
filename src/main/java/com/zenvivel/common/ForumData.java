/*
 * Turns AppConfig's parallel forum tables into a list of groups, each a list of maps keyed fid,
 * image, context and name, and looks up a forum's icon id by its fid.
 */
package com.zenvivel.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumData
{
	public static List buildForumGroups()
	{
		List forumGroups = new ArrayList();

		for (int i = 0; i < AppConfig.forumIds.length; i++)
		{
			ArrayList forumChildren = new ArrayList();
			for (int j = 0; j < AppConfig.forumIds[i].length; j++)
			{
				Map forumMap = new HashMap();
				forumMap.put("fid", AppConfig.forumIds[i][j]);
				forumMap.put("image", AppConfig.forumIconIds[i][j]);
				forumMap.put("context", AppConfig.forumDescriptions[i][j]);
				forumMap.put("name", AppConfig.forumNames[i][j]);
				forumChildren.add(forumMap);
			}

			forumGroups.add(forumChildren);
		}

		return forumGroups;
	}

	public static int getForumImage(Context context, String fid)
	{
		int result = 0;

		// Rebuilds the groups on every call and scans them in order. Fid 41 returns forum_icon41,
		// and an unknown fid returns 0.
		List forumGroups = buildForumGroups();

		for (int i = 0; i < forumGroups.size(); i++)
		{
			ArrayList forumChildren = (ArrayList) forumGroups.get(i);

			for (int j = 0; j < forumChildren.size(); j++)
			{
				if (fid.equals((String) ((Map) forumChildren.get(j)).get("fid")))
				{
					return (Integer) ((Map) forumChildren.get(j)).get("image");
				}
			}
		}

		return result;
	}
}
