package com.quaranor.data;

import java.io.Serializable;

/** Common supertype of the list items that adapters down-cast. */
public abstract class BaseModel implements Serializable {
}
