package com.renravik.drivers.model;

/**
 * Object to store the calculation of the client.
 */
public class Packaging
{
	private String type;
	/**
	 * Boxed so that an amount can be null, meaning not filled in, which is different from 0.
	 */
	private Double received;
	private String reference;
	private Double delivered;

	public Packaging() { }

	/**
	 * Calculation consists of a type, the amount of received and delivered and a reference.
	 * @param type type of the packaging (i.e ovens)
	 * @param received the amount that is received
	 * @param delivered the amount that is delivered
	 * @param reference the reference of the calculation
	 */
	public Packaging(String type, Double received, Double delivered, String reference)
	{
		this.type = type;
		this.received = received;
		this.delivered = delivered;
		this.reference = reference;
	}

	/**
	 * @param o the other object to compare it to.
	 * @return true if the Packaging is equal.
	 */
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Packaging packaging = (Packaging) o;

		// Equality uses only the type, so two packagings of the same type are equal whatever their
		// amounts or reference. This keeps one entry per type in sets and map keys.
		return type != null ? type.equals(packaging.type) : packaging.type == null;
	}

	/**
	 * @return a hash code based on the type.
	 */
	@Override
	public int hashCode()
	{
		// Must stay consistent with equals: it hashes the type only, and a null type gives 0.
		return type != null ? type.hashCode() : 0;
	}

	/**
	 * @return the amount that is delivered in this calculation.
	 */
	public Double getDelivered()
	{
		return delivered;
	}

	/**
	 * @return the amount that is received in this calculation.
	 */
	public Double getReceived()
	{
		return received;
	}

	/**
	 * @return the reference of this calculation.
	 */
	public String getReference()
	{
		return reference;
	}

	/**
	 * @return the type of the packaging.
	 */
	public String getType()
	{
		return type;
	}

	/**
	 * @param delivered the amount that is delivered to set.
	 */
	public void setDelivered(Double delivered)
	{
		this.delivered = delivered;
	}

	/**
	 * @param received the amount that is received to set.
	 */
	public void setReceived(Double received)
	{
		this.received = received;
	}

	/**
	 * @param reference the reference to set.
	 */
	public void setReference(String reference)
	{
		this.reference = reference;
	}

	/**
	 * @param type the type of the packaging to set.
	 */
	public void setType(String type)
	{
		this.type = type;
	}
}
