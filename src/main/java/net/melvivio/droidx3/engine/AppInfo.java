/*
 * Serializable holder for seven string attributes of an app: path, signature, label, digest,
 * category, name and description. It has setters only and no getters, so anything written here is
 * read back only through serialization or reflection.
 */
package net.melvivio.droidx3.engine;

import java.io.Serializable;

public final class AppInfo
  implements Serializable
{
  private String path;
  private String signature;
  private String label;
  private String digest;
  private String category;
  private String name;
  private String description;
  
  public final void setLabel(String label)
  {
    this.label = label;
  }
  
  public final void setPath(String path)
  {
    this.path = path;
  }
  
  public final void setSignature(String signature)
  {
    this.signature = signature;
  }
  
  public final void setDigest(String digest)
  {
    this.digest = digest;
  }

  public final void setCategory(String category)
  {
    this.category = category;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final void setDescription(String description)
  {
    this.description = description;
  }
}
