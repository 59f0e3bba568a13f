package app.campaign.mapping
